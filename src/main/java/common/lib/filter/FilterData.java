package common.lib.filter;

/**
 * Names of the filters that the editor lists: 36 colour effects (0 is the unfiltered photo),
 * then the HDR light effects.
 */
public class FilterData {

    public static final String[] filters = {
            "Original", "Sepia", "Mono", "Invert", "Warm", "Cool", "Vivid", "Fade", "Bright",
            "Dark", "Contrast", "Soft", "Rose", "Lime", "Ocean", "Gold", "Noir", "Ash", "Pop",
            "Dusk", "Dawn", "Mint", "Lilac", "Amber", "Steel", "Cocoa", "Peach", "Forest", "Sky",
            "Coral", "Matte", "Chrome", "Frost", "Ember", "Haze", "Night",
            "HDR Soft", "HDR Strong", "HDR Warm", "HDR Cool", "HDR Gold", "HDR Rose",
            "HDR Night", "HDR Bright"};
}
