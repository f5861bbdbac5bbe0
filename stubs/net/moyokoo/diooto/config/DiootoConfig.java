// Stand-in for net.moyokoo.diooto.config.DiootoConfig (Diooto image viewer, not served): the kinds of media
// the viewer shows.
package net.moyokoo.diooto.config;

public final class DiootoConfig {
    public static final int PHOTO = 1;

    private DiootoConfig() {
    }
}
