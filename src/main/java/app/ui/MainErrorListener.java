/*
 * Accepts Volley errors for the main screen and takes no action; the activity argument is not
 * kept.
 */
package app.ui;

import com.norvitor.app.MainActivity;

public class MainErrorListener implements com.android.volley.Response.ErrorListener {
    public MainErrorListener(MainActivity activity) {
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }

}
