package zkfm.com.behruz.zkfmplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ListJobsTest extends AppTest {

    @Test
    public void startShowsFirstPageOfNewTracks() throws Exception {
        MainActivity activity = start();
        assertEquals(catalogue(0, 10), rows(activity));
    }
}
