/*
 * Receives the banner fetch outcome and each banner's text, an empty list on failure.
 */
package app.net;

import java.util.ArrayList;

public interface BannerCallback{
    void onResult(boolean success, ArrayList<String> bannerUrls);
}
