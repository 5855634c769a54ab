package zkfm.com.behruz.zkfmplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.InterstitialAd;
import com.yandex.mobile.ads.InterstitialEventListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class MainActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {


    // РЕКЛАМА
    private static final String BLOCK_ID = "YOUR_BLOCK_ID";
    private InterstitialAd mInterstitialAd;

    public void loadAdsYandex() {
        // Создание экземпляра класса InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setBlockId(BLOCK_ID);

        // Создание нового запроса AdRequest
        final AdRequest adRequest = new AdRequest.Builder().build();
        // Регистрация слушателя
        mInterstitialAd.setInterstitialEventListener(new InterstitialEventListener.SimpleInterstitialEventListener() {
            @Override
            public void onInterstitialLoaded() {
                // Вызывается при окончании загрузки рекламы. В этот момент вы можете отобразить полученное объявление.
                mInterstitialAd.show();
            }
        });
        mInterstitialAd.loadAd(adRequest);
    }

    // С ЭТОГО НАЧИНАЕТСЯ КОД ПРИЛОЖЕНИЯ
    String DATA_STREAM = "http://dll.zk.fm/music/9/8b/hiti_2018_-_dan_balan__matteo_-_allegro_ventigo_(zf.fm).mp3";
    Document doc;
    static public String useragent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36";
    MediaPlayer mediaPlayer;
    SeekBar seekBar;
    ProgressDialog proDialog;
    AudioManager am;
    int preLast;
    ListView listView;
    Boolean TimerEnabled = true;
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {

            if (!TimerEnabled) {
                myHandler.removeCallbacks(UpdateSongTime);
            } else {
                try {
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                } catch (Exception e) {
                }
                myHandler.postDelayed(this, 100);
            }
        }
    };
    int buffering_procent = 0;
    TabLayout mTabLayout;
    String categoriya = "new.php";
    private Handler myHandler = new Handler();
    AdapterTrack adapternew;
    int page = 1;
    int positiontrack = 0;
    int genreId = 0;
    int novinki = 1;
    DataBaseAdapter db;
    Boolean searchflag = false;
    ArrayList<String[]> tracks;
    Boolean tayor = false;
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        changeTheme();

        db = new DataBaseAdapter(getBaseContext());
        db.createDatabase();
        db.open();
        db.close();

        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        searchflag = false;

        // ОБЪЯВЛЯЕМ ЯНДЕКС.МЕТРИКУ
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_API_KEY")
                .build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(getApplication());

        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }

        AddTabs();

        tracks = new ArrayList<>();

        listView = findViewById(R.id.list);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount)
                    if (preLast != lastItem) {
                        preLast = lastItem;
                        Log.e("lastposition", "" + preLast);
                        NextPage();
                    }
            }
        });
        adapternew = new AdapterTrack(MainActivity.this, tracks);
        listView.setAdapter(adapternew);

        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        seekBar = findViewById(R.id.seekBar);

        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("listView", "setOnItemClickListener");
                positiontrack = position;
                StartPlay();
            }
        });

        getJson();

        AppRater.app_launched(this);
    }

    private void NextPage() {
        Log.e("nextpage" , "true");
        if(!searchflag){
            page++;
            getJson();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void getJson() {

        proDialog = new ProgressDialog(this, R.style.Theme_AppCompat_DayNight_Dialog);
        proDialog.setMessage("Загрузка");
        proDialog.setCancelable(false);
        proDialog.show();

        new AsyncTask<Void, Void, Void>() {
            String[] title;
            Boolean error = false;
            ArrayList<String[]> found = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... params) {
                StringBuilder strMuzmo = new StringBuilder();
                doc = null; // после ошибки не разбирать прошлую страницу еще раз

                if (searchflag) {
                    strMuzmo.append("http://muzmo.ru/");
                    strMuzmo.append("search&q=");

                    String zapros = categoriya;
                    try {
                        zapros = URLEncoder.encode(categoriya, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    strMuzmo.append(zapros);
                    strMuzmo.append("&page=");
                    strMuzmo.append(page);

                    try {
                        Log.d("muzmo1", strMuzmo.toString());
                        Log.d("muzmo1", zapros);
                        doc = Jsoup.connect("http://muzmo.ru/search?q="+zapros+"&page=1").timeout(10 * 1000).get();
                    } catch (IOException e) {
                        e.printStackTrace();
                        error = true;
                    } catch (Exception es) {
                        Log.d("muzmo1" , "search="+es.getMessage());
                    }
                } else {
                    if (genreId != 0) {
                        try {
                            StringBuilder strMuzmo1 = new StringBuilder();
                            strMuzmo1.append("http://muzmo.ru/genre?genre_id=");
                            strMuzmo1.append(genreId);
                            strMuzmo1.append("&page=");
                            strMuzmo1.append(page);

                            Log.d("muzmo1", "genreId: " + genreId);
                            Log.d("muzmo1" , strMuzmo1.toString());

                            doc = Jsoup.connect(strMuzmo1.toString()).timeout(10 * 1000).get();
                        } catch (IOException e) {
                            e.printStackTrace();
                            error = true;
                        }
                    } else {
                        if (novinki == 1) {
                            strMuzmo.append("http://muzmo.ru/");
                            strMuzmo.append(categoriya);
                            if (page != 1) {
                                strMuzmo.append("?page=");
                                strMuzmo.append(page);
                            }
                        } else {
                            strMuzmo.append("http://muzmo.ru/");
                            strMuzmo.append("top?sort=");
                            strMuzmo.append(categoriya);
                            strMuzmo.append("&page=");
                            strMuzmo.append(page);
                        }

                        try {
                            Log.d("muzmo1", "else: " + strMuzmo.toString());
                            doc = Jsoup.connect(strMuzmo.toString()).timeout(10 * 1000).get();
                        } catch (IOException e) {
                            e.printStackTrace();
                            error = true;
                        }
                    }
                }

                try {
                    Elements elms = doc.select("td.play");
                    Log.d("muzmo", String.valueOf(elms.size()));

                    for (int k = 0; k < elms.size(); k++) {

                        String data_file = elms.get(k).attr("data-file");
                        Log.d("myTag", data_file);
                        if (!data_file.startsWith("http")) {
                            data_file = "http://muzmo.ru" + data_file;
                        }


                        String[] razdelenie = razdelit(elms.get(k).attr("data-title"));

                        Elements elmsSonTime = doc.select("td.song-time");

                        data_file = data_file.replace(" ", "_");
                        found.add(new String[]{razdelenie[0], razdelenie[1], data_file, "", elmsSonTime.get(k).child(0).child(0).text()});

                        Log.d("muzmo", data_file);
                        Log.d("muzmo", razdelenie[0]);
                        Log.d("muzmo", razdelenie[1]);
                        Log.d("muzmo", elmsSonTime.get(k).child(0).child(0).text());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("muzmo1", "forSearch=" + e.getMessage());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                tracks.addAll(found);
                adapternew.notifyDataSetChanged();
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.dismiss();
                }

                adapternew.notifyDataSetChanged();

                if (error == true) {
                    ShowHelp("Отсутствует интернет соединение или сервер временно не отвечает. Если хотите исползовать мобильную веб версию нажмите на значок глобуса(www). Повторить?");

                }

                super.onPostExecute(result);
            }

        }.execute();
    }

    @Override
    protected void onDestroy() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
        releaseMP();
        myHandler.removeCallbacks(UpdateSongTime);
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        tayor = true;
        Log.e("onPrepared", "ok");
        seekBar.setMax(this.mediaPlayer.getDuration());
        mediaPlayer.start();
        myHandler.postDelayed(UpdateSongTime, 100);
    }


    public void PlayClick(View view) {

        if (mediaPlayer != null) {
            if(!mediaPlayer.isPlaying())
            {
                mediaPlayer.start();
                ChangeIcon(true);
            }
            else
            {
                mediaPlayer.pause();
                ChangeIcon(false);
            }
        } else {
            if (tracks != null && tracks.size() >= 0 && tracks.size() != 0) {
                StartPlay();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        if (!tayor)
            return;

        onTrackEnd();
    }

    public void onTrackEnd() {
        Log.e("onTrackEnd", "ok");

        if (tracks.size() > positiontrack + 1) {
            positiontrack++;
            StartPlay();
        }
    }

    public void NextClick(View view) {
        onTrackEnd();
    }

    public void PreviousClick(View view) {

        Log.e("onTrackEnd", "ok");

        if (tracks.size() > 0) {
            if (positiontrack > 0) {
                positiontrack--;
                StartPlay();
            }
        }
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        Integer progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            this.progress = progress;

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            TimerEnabled = false;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            try {
                if (tayor) {
                    mediaPlayer.seekTo(progress);
                }
            } catch (Exception ignored) {
            }

            myHandler.postDelayed(UpdateSongTime, 100);
            TimerEnabled = true;
        }
    }

    public void releaseMP() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void StartPlay() {
        adapternew.SetTrack(positiontrack);
        tayor = false;

        try {

            Log.e("position", "" + positiontrack);
            DATA_STREAM = tracks.get(positiontrack)[2];
            Log.e("req_mus", DATA_STREAM);

            releaseMP();

            setTitle(tracks.get(positiontrack)[0]);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(DATA_STREAM);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnBufferingUpdateListener(new BufferingListener());

            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.prepareAsync();
            ChangeIcon(true);
        } catch (IOException e1) {
            Log.e("error", "code 1");
            e1.printStackTrace();
        }

    }

    private static char toHex(int value) {
        return (char) (value < 10 ? (value + '0') : (value + 'A' - 10));
    }

    public void AddTabs() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Выберите жанр музыки");

        String[] jenri = new String[]{
                "Транс",
                "Поп",
                "Рэп и хип-хоп",
                "Саундтреки",
                "Эстрада и ретро",
                "Рок",
                "Альтернатива",
                "Электроника",
                "Музыка мира",
                "Металл",
                "Танцевальная",
                "Панк",
                "Другое",
                "Шансон",
                "Детская",
                "Лёгкая музыка",
                "Блюз",
                "Инди ",
                "R&B",
                "Хаус",
                "Авторская песня",
                "Диско",
                "Азиатская",
                "Соул",
                "Ска",
                "Европейская",
                "Готик-рок",
                "Классика",
                "Дабстеп",
                "Регги",
                "Драм-н-бэйс",
                "Латиноамериканска",
                "Лаундж ",
                "Индастриал",
                "Латино-поп",
                "Спортивная",
                "Бразильская",
                "Болливуд",
                "Джаз",
                "Турецкая",
                "Арабская",
                "Кантри",
                "Реггетон",
                "Хардкор",
                "Техно",
                "Фанк",
                "Современная классa",
                "Праздничная",
                "New Wave",
                "Прогрессивный рок",
                "Нью-эйдж ",
                "Вокал",
                "Рейв",
                "Экспериментальная",
                "Даб",
                "Американская",
                "Европоп",
                "Медитация",
                "R&B и Урбан",
                "Рок-н-ролл",
                "Африканская",
                "Современный",
                "Фьюжн",
                "Мюзиклы",
                "Индийская",
                "Русская",
                "Кельтская",
                "Балканская",
                "Традиционный",
                "Фри-джаз",
                "Карибская",
                "Восточная",
                "Еврейская",
                "Русский рэп",
                "Русский рок",
                "Украинский рок",
                "Местное",
                "Русская",
                "Пост-рок",
                "Романсы",
                "Из фильмов",
                "Из сериалов",
                "Из мультфильмов",
                "Из видеоигр",
                "Татарская",
                "Русская",
                "Русская поп-музык",
                "Кавказская",
                "Аудиосказки",
                "Для детей",
                "Классика",
                "Нью-метал",
                "Фолк",
                "Прогрессив",
                "Эпический",
                "Экстрим",
                "Иностранный рэп",
                "Пост-хардкор",
                "Иностранная авторская песня",
                "Фолк-рок",
                "Аргентинское танго",
                "Стоунер-рок",
                "Хард-рок",
                "K-pop",
                "Аудиокниги"
        };

        builder.setItems(jenri, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                genreId = ++which;
                setDefault();
                Log.d("muzmo1", String.valueOf(genreId));
            }
        });

        mTabLayout = findViewById(R.id.tabs);
        mTabLayout.addTab(mTabLayout.newTab().setText("Нов/ки"));
        mTabLayout.addTab(mTabLayout.newTab().setText("Сег/ня"));
        mTabLayout.addTab(mTabLayout.newTab().setText("Неделя"));
        mTabLayout.addTab(mTabLayout.newTab().setText("Месяц"));
        mTabLayout.addTab(mTabLayout.newTab().setText("Жанры"));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                searchflag = false;

                switch (mTabLayout.getSelectedTabPosition()) {

                    case 0:
                        categoriya = "new.php";
                        genreId = 0;
                        novinki = 1;
                        setDefault();
                        break;
                    case 1:
                        categoriya = "0";
                        genreId = 0;
                        novinki = 0;
                        setDefault();
                        loadAdsYandex();
                        break;
                    case 2:
                        categoriya = "1";
                        genreId = 0;
                        novinki = 0;
                        setDefault();
                        loadAdsYandex();
                        break;
                    case 3:
                        categoriya = "2";
                        genreId = 0;
                        novinki = 0;
                        setDefault();
                        loadAdsYandex();
                        Log.d("muzmo1", categoriya);
                        break;
                    case 4:
                        genreId = 1;
                        novinki = 0;
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        loadAdsYandex();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                searchflag = false;


                switch (mTabLayout.getSelectedTabPosition()) {

                    case 0:
                        categoriya = "new.php";
                        genreId = 0;
                        novinki = 1;
                        setDefault();
                        break;
                    case 1:
                        categoriya = "0";
                        genreId = 0;
                        novinki = 0;
                        setDefault();
                        loadAdsYandex();
                        break;
                    case 2:
                        categoriya = "1";
                        genreId = 0;
                        novinki = 0;
                        setDefault();
                        break;
                    case 3:
                        categoriya = "2";
                        genreId = 0;
                        novinki = 0;
                        setDefault();
                        Log.d("muzmo1", categoriya);
                        break;
                    case 4:

                        genreId = 1;
                        novinki = 0;
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        loadAdsYandex();
                        break;
                }
            }
        });
    }

    public void setDefault() {
            adapternew.SetTrack(-1);
            positiontrack = 0;
            page = 1;
            preLast = 0;

            tracks.clear();
            getJson();

    }

    class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int perc) {
            buffering_procent = perc;
        }
    }


    public void ChangeIcon(Boolean state) {
        ImageView myImageView = findViewById(R.id.butplay);
        if (state){
            myImageView.setImageResource(R.drawable.pause);
        }
        else{
            myImageView.setImageResource(R.drawable.play);
        }
    }

    public void DownloadClick(View view) {

        if (tracks != null && tracks.size() >= 0 && tracks.size() != 0) {
            DATA_STREAM = tracks.get(positiontrack)[2];
            String artist = tracks.get(positiontrack)[0];
            String title = tracks.get(positiontrack)[1];
            Download(DATA_STREAM, artist + " "+title + ".mp3");
        }

    }
    public void Download(String url, String title) {
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (hasPermissions(this, PERMISSIONS)) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType("audio/MP3");
            request.addRequestHeader("User-Agent", useragent);
            request.setDescription("Загрузка файла...");
            request.setTitle(title);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);


            // Теперь путь для сохранения…
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, toFileName(title));

            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);

            Toast.makeText(getApplicationContext(), "Загрузка файла", Toast.LENGTH_LONG).show();
        } else
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
    }

    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_').replace('\u0000', '_');
    }

    /**
     * Checks if the app has all of the given permissions
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        boolean allSuccess = true;

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allSuccess = false;
                break;
            }
        }

        return allSuccess;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    //   Search
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menuSearch).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                searchflag = true;
                adapternew.SetTrack(-1);
                positiontrack = 0;
                tracks.clear();
                page = 1;
                categoriya = query;
                Log.d("muzmo1" , query);
                getJson();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.web) {
            releaseMP();
            Intent menuIntnet = new Intent(MainActivity.this, MainActivity1.class);
            startActivity(menuIntnet);
            loadAdsYandex();
        } else if (menuItem.getItemId() == R.id.menufavorite) {
            db = new DataBaseAdapter(getBaseContext());
            db.createDatabase();
            searchflag = true; // в избранном, как и в поиске, следующих страниц нет
            adapternew.SetTrack(-1);
            positiontrack = 0;
            page = 1;
            preLast = 0;
            tracks.clear();
            tracks = db.getMusicSaved();
            adapternew = new AdapterTrack(MainActivity.this, tracks);
            listView.setAdapter(adapternew);
            loadAdsYandex();
        } else if (menuItem.getItemId() == R.id.zkfmtop) {
            releaseMP();
            Intent menuIntnet = new Intent(MainActivity.this, MainActivityOrigZk.class);
            startActivity(menuIntnet);
            loadAdsYandex();
        } else if (menuItem.getItemId() == R.id.moreapps) {
            Intent menuIntnet = new Intent(MainActivity.this, MoreApps.class);
            startActivity(menuIntnet);
        } else if (menuItem.getItemId() == R.id.share) {
            new MyUniversalClass(this).shareMyApp();
        }  else if (menuItem.getItemId() == R.id.theme) {

            releaseMP();

            MySharedPref = new MySharedPrefClass(this);
            Boolean isDark = MySharedPref.getSharedPreferenceBoolean("IsDarkTheme", false);
            if (isDark) {
                MySharedPref.setSharedPreferenceBoolean("IsDarkTheme", false);
            } else {
                MySharedPref.setSharedPreferenceBoolean("IsDarkTheme", true);
            }
            changeTheme();
        }
        return true;
    }

    PhoneStateListener phoneStateListener = new PhoneStateListener() {


        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (state == TelephonyManager.CALL_STATE_RINGING) {

                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }

            }

            super.onCallStateChanged(state, incomingNumber);

        }

    };

    public void ShowHelp(String text) {

        AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).setMessage(text);

        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        imageView.setMinimumWidth(80);
        imageView.setMinimumHeight(80);
        imageView.setImageResource(R.drawable.www);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                releaseMP();
                startActivity(new Intent(MainActivity.this, MainActivity1.class));
            }

        });


        adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {//устанавливаем кнопку
            public void onClick(DialogInterface dialog, int which) {//если нажмем то повторяем загрузку
                getJson();
            }
        });

        adb.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {//кнопка отмены, если нажмем то диалог скроется
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        adb.setView(imageView).create().show();
    }

    public static String encode(String url) {
        StringBuilder sb = new StringBuilder();
        for(char ch : url.toCharArray()) {
            if(isUnsafe(ch)) {
                sb.append('%');
                sb.append(toHex(ch / 16));
                sb.append(toHex(ch % 16));
            } else sb.append(ch);
        }
        return sb.toString();
    }
    private static boolean isUnsafe(char ch) {
        if(ch > 128 || ch < 0)
            return true;
        return " %$&+,/:;=?@<>#%".indexOf(ch) >= 0;
    }


    public String[] razdelit(String temp){     // [0]-artist;[1]-title; - функция отделения исполнителя от названия аудиозаписи

        String artist="", title="";
        Boolean razdel =true;
        try {
            int razdelitel = temp.contains(" - ") ? temp.indexOf(" - ") + 1 : temp.indexOf("-"); // дефисы в именах не разделяют
            for(int o =0;o<temp.length();o++){

                if(o == razdelitel){
                    razdel=false;
                    continue;
                }
                if(razdel){
                    artist +=temp.substring(o,o+1);
                }
                else{
                    title +=temp.substring(o,o+1);
                }
            }
        } catch (Exception e) {
            Log.d("razdelit" , e.getMessage());
        }

        return new String[]{artist.trim(), title.trim()};

    }

    static private long back_pressed;

    @Override
    public void onBackPressed() {
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();

            loadAdsYandex();
            releaseMP();
        }

        else {
            Toast.makeText(getBaseContext(), "Нажмите еще раз чтобы выйти", Toast.LENGTH_SHORT).show();
        }
        back_pressed = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    MySharedPrefClass MySharedPref;
    public void changeTheme() {

        LinearLayout playerBar = findViewById(R.id.player);
        MySharedPref = new MySharedPrefClass(this);

        Boolean isDark = MySharedPref.getSharedPreferenceBoolean("IsDarkTheme", false);
        if (isDark) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#273238")));

            getDelegate().setLocalNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES);

            playerBar.setBackgroundColor(getResources().getColor(R.color.black_bg));

            MySharedPref.setSharedPreferenceBoolean("IsDarkTheme", true);
        }
        else {

            playerBar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

            getDelegate().setLocalNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0c548f")));
            MySharedPref.setSharedPreferenceBoolean("IsDarkTheme", false);

        }
    }

}
