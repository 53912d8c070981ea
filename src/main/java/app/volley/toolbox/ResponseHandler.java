package app.volley.toolbox;

/**
 * The handler a {@link NetworkUtils.ErrorInfo} is made with; nothing reads it.
 */
public interface ResponseHandler {
}
