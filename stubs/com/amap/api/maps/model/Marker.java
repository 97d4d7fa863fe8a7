// Stands in for AMap's map SDK (com.amap.api.maps), which no registry serves: a marker on the
// map, whose info window (the view the map's InfoWindowAdapter makes) the map shows on request.
package com.amap.api.maps.model;

public final class Marker
{
    /** What the map does for its markers. */
    public interface Host
    {
        void showInfoWindow(Marker marker);

        void removeInfoWindow(Marker marker);
    }

    private final Host host;
    private final String snippet;

    public Marker(Host host, MarkerOptions options)
    {
        this.host = host;
        this.snippet = options.snippet;
    }

    public String getSnippet()
    {
        return snippet;
    }

    public void showInfoWindow()
    {
        host.showInfoWindow(this);
    }

    public void remove()
    {
        host.removeInfoWindow(this);
    }

    /** Frees the marker's icon in the real map; the plain map holds none. */
    public void destroy()
    {
    }
}
