/*
 * Maps DeepLinks uri strings to resource URI strings: a before/after/preview media set, a
 * standalone after image and a horizontal text, plus one title URI shared by every link. The maps
 * are filled once in init and only read afterwards. For an unknown key, each getter falls back to
 * an empty string, or to a DeepLinkMedia of three empty strings. The two completeness checks treat
 * any empty value as missing, so a link passes only when DeepLinkValidator accepts it and every
 * lookup it needs is non-empty.
 */
package app.deeplink.config

import com.elvalia.deeplinklib.DeepLinks
import deeplinkmedia.DeepLinkMedia
import deeplinkvalidation.DeepLinkValidator

class DeepLinkConfig {
    /**
     * Returned as-is by getTitleUri and the same for every deep link.
     */
    private val titleUri :String = "res://hpt_horizontals_title"

    /**
     * Read only through getHorizontalText; adding a link here without a matching mediaAfterUris
     * entry still leaves isHorizontalsComplete false.
     */
    private val horizontalTexts: Map<String, String>
    /**
     * Each value repeats the second argument of the same key's mediaPairs entry, so changing an
     * after image means editing both maps.
     */
    private val mediaAfterUris: Map<String, String>
    /**
     * In every entry the second and third strings are identical; getMediaPair hands these objects
     * out directly.
     */
    private val mediaPairs: Map<String, DeepLinkMedia>

    init {
        mediaPairs =
            mapOf(
                DeepLinks.SPIRAL.uri to DeepLinkMedia("res://hpt_media_spiral_before",
                    "res://hpt_media_spiral_after","res://hpt_media_spiral_after"),
                DeepLinks.POSTER.uri to DeepLinkMedia("res://hpt_media_poster_before",
                    "res://hpt_media_poster_after","res://hpt_media_poster_after"),
                DeepLinks.MAGIC.uri to DeepLinkMedia("res://hpt_media_magic_before",
                    "res://hpt_media_magic_after","res://hpt_media_magic_after"),
                DeepLinks.SKETCH.uri to DeepLinkMedia("res://hpt_media_sketch_before",
                    "res://hpt_media_sketch_after","res://hpt_media_sketch_after"),
                DeepLinks.DRIP.uri to DeepLinkMedia("res://hpt_media_drip_before",
                    "res://hpt_media_drip_after","res://hpt_media_drip_after"),
                DeepLinks.DOUBLE_EXPOSURE.uri to DeepLinkMedia("res://hpt_media_2x_before",
                    "res://hpt_media_2x_after","res://hpt_media_2x_after"),
                DeepLinks.LIGHT_FX.uri to DeepLinkMedia("res://hpt_media_light_fx_before",
                    "res://hpt_media_light_fx_after","res://hpt_media_light_fx_after"),
                DeepLinks.MOTION.uri to DeepLinkMedia("res://hpt_media_motion_before",
                    "res://hpt_media_motion_after","res://hpt_media_motion_after"),
                DeepLinks.BACKGROUND.uri to DeepLinkMedia("res://hpt_media_background_before",
                    "res://hpt_media_background_after","res://hpt_media_background_after"),
                DeepLinks.DUOTONE.uri to DeepLinkMedia("res://hpt_media_duotone_before",
                    "res://hpt_media_duotone_after","res://hpt_media_duotone_after"),
                DeepLinks.FILTER.uri to DeepLinkMedia("res://hpt_media_filter_before",
                    "res://hpt_media_filter_after","res://hpt_media_filter_after"),
                DeepLinks.MIRROR.uri to DeepLinkMedia("res://hpt_media_mirror_before",
                    "res://hpt_media_mirror_after","res://hpt_media_mirror_after"),
                DeepLinks.POP_ART.uri to DeepLinkMedia("res://hpt_media_popart_before",
                    "res://hpt_media_popart_after","res://hpt_media_popart_after"),
                DeepLinks.STICKER.uri to DeepLinkMedia("res://hpt_media_sticker_before",
                    "res://hpt_media_sticker_after","res://hpt_media_sticker_after"),
                DeepLinks.COLLAGE.uri to DeepLinkMedia("res://hpt_media_collage_before",
                    "res://hpt_media_collage_after","res://hpt_media_collage_after"),
                DeepLinks.SCRAP_BOOK.uri to DeepLinkMedia("res://hpt_media_scrapbook_before",
                    "res://hpt_media_scrapbook_after","res://hpt_media_scrapbook_after"),
            )

        // Needs the same keys as horizontalTexts for a link to pass isHorizontalsComplete, which
        // wants a non-empty value from both maps.
        mediaAfterUris =
            mapOf(
                DeepLinks.SPIRAL.uri to "res://hpt_media_spiral_after",
                DeepLinks.POSTER.uri to "res://hpt_media_poster_after",
                DeepLinks.MAGIC.uri to "res://hpt_media_magic_after",
                DeepLinks.SKETCH.uri to "res://hpt_media_sketch_after",
                DeepLinks.DRIP.uri to "res://hpt_media_drip_after",
                DeepLinks.DOUBLE_EXPOSURE.uri to "res://hpt_media_2x_after",
                DeepLinks.LIGHT_FX.uri to "res://hpt_media_light_fx_after",
                DeepLinks.MOTION.uri to "res://hpt_media_motion_after",
                DeepLinks.BACKGROUND.uri to "res://hpt_media_background_after",
                DeepLinks.DUOTONE.uri to "res://hpt_media_duotone_after",
                DeepLinks.FILTER.uri to "res://hpt_media_filter_after",
                DeepLinks.MIRROR.uri to "res://hpt_media_mirror_after",
                DeepLinks.POP_ART.uri to "res://hpt_media_popart_after",
                DeepLinks.STICKER.uri to "res://hpt_media_sticker_after",
                DeepLinks.COLLAGE.uri to "res://hpt_media_collage_after",
                DeepLinks.SCRAP_BOOK.uri to "res://hpt_media_scrapbook_after",
            )

        horizontalTexts =
            mapOf(
                DeepLinks.SPIRAL.uri to "res://hpt_horizontals_spiral_text",
                DeepLinks.POSTER.uri to "res://hpt_horizontals_poster_text",
                DeepLinks.MAGIC.uri to "res://hpt_horizontals_magic_text",
                DeepLinks.SKETCH.uri to "res://hpt_horizontals_sketch_text",
                DeepLinks.DRIP.uri to "res://hpt_horizontals_drip_text",
                DeepLinks.DOUBLE_EXPOSURE.uri to "res://hpt_horizontals_double_exposure_text",
                DeepLinks.LIGHT_FX.uri to "res://hpt_horizontals_light_fx_text",
                DeepLinks.MOTION.uri to "res://hpt_horizontals_motion_text",
                DeepLinks.BACKGROUND.uri to "res://hpt_horizontals_background_text",
                DeepLinks.DUOTONE.uri to "res://hpt_horizontals_duotone_text",
                DeepLinks.FILTER.uri to "res://hpt_horizontals_filter_text",
                DeepLinks.MIRROR.uri to "res://hpt_horizontals_mirror_text",
                DeepLinks.POP_ART.uri to "res://hpt_horizontals_popart_text",
                DeepLinks.STICKER.uri to "res://hpt_horizontals_sticker_text",
                DeepLinks.COLLAGE.uri to "res://hpt_horizontals_collage_text",
                DeepLinks.SCRAP_BOOK.uri to "res://hpt_horizontals_scrapbook_text",
            )
    }

    /**
     * An unknown key yields a fresh DeepLinkMedia of empty strings rather than null, so callers
     * test its fields for emptiness instead of null.
     */
    fun getMediaPair(deeplink: String) = mediaPairs[deeplink] ?: DeepLinkMedia("", "", "")

    /**
     * Example: getMediaAfterUri("x") for an unmapped "x" returns "", which makes
     * isHorizontalsComplete("x") false.
     */
    fun getMediaAfterUri(deeplink: String) = mediaAfterUris[deeplink] ?: ""

    /**
     * Same empty-string fallback; isHorizontalsComplete relies on it to detect a missing text.
     */
    fun getHorizontalText(deeplink: String) = horizontalTexts[deeplink] ?: ""

    fun getTitleUri() = titleUri

    /**
     * Short-circuits left to right: if the validator rejects the link, neither map is read.
     * Example: a link present in mediaAfterUris but absent from horizontalTexts gets "" from
     * getHorizontalText and returns false.
     */
    fun isHorizontalsComplete(deeplink: String): Boolean {
        return DeepLinkValidator.isValid(deeplink)
                && getMediaAfterUri(deeplink).isNotEmpty()
                && getHorizontalText(deeplink).isNotEmpty()
    }

    /**
     * Unlike isHorizontalsComplete, the lookup runs before validation; before, after and preview
     * must all be non-empty, which the empty fallback for an unknown key never satisfies.
     */
    fun isMediaPairComplete(deeplink: String): Boolean {
        val media = getMediaPair(deeplink)
        return DeepLinkValidator.isValid(deeplink)
                && media.before.isNotEmpty()
                && media.after.isNotEmpty()
                && media.preview.isNotEmpty()
    }
}
