/*
 * Index tables for the GIF view attributes: each int array lists attribute ids, and each int
 * constant is a position within its array.
 */
package app.gif.view;

public final class GifStyleable {

    public static final int[] GifTextureView = {
            2130837639, 2130837653
    };
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;

    public static final int[] GifView = {
            2130837637
    };
    public static final int GifView_freezesAnimation = 0;
}
