package ir.map.servicesdk;

/**
 * Stand-in for the map.ir services SDK's ResponseListener: receives a parsed service answer.
 */
public interface ResponseListener<T> {
    /**
     * Only onSuccess here; the SDK's listener also has onError.
     */
    void onSuccess(T response);
}
