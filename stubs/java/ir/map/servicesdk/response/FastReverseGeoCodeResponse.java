package ir.map.servicesdk.response;

/**
 * Stand-in for the map.ir services SDK's FastReverseGeoCodeResponse: the address text of a point.
 */
public class FastReverseGeoCodeResponse {
    private final String address;

    public FastReverseGeoCodeResponse(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
