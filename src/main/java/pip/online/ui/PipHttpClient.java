package pip.online.ui;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The one HTTP client of the online style panel.
 */
public class PipHttpClient {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void download(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(url, params, handler);
    }
}
