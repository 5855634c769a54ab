// Stand-in for the Yandex Mobile Ads SDK's ad request: it carries nothing.
package com.yandex.mobile.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
