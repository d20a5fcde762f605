/*
 * Maps deep link URI strings to resource strings used to present features: a feature text, an
 * after image, and a before/after/preview media set. The three private tables are keyed by the uri
 * of the same 24 DeepLinks constants. A lookup that misses returns empty strings instead of null
 * or an exception. The availability checks build on that: a link counts only when
 * DeepLinkValidator accepts it and every table that check reads has a non-empty entry for it. The
 * class holds no mutable state, so its methods can be called in any order.
 */
package deeplink

import validation.DeepLinkValidator
import com.elvalia.deeplinklib.DeepLinks
import media.DeepLinkMedia

class DeepLinkConfig {

    /**
     * Fixed resource string for the features heading; unlike the tables below, it does not depend
     * on a deep link.
     */
    val featuresTitle = "res://hpt_features_title"

    /**
     * Feature description per deep link URI. Keys are DeepLinks uri values, so a lookup must pass
     * that exact string; any extra text or a change of case finds nothing, and getFeatureText then
     * returns an empty string. If two DeepLinks constants shared one uri, mapOf would keep only
     * the later pair.
     */
    private val featureTexts = mapOf(
        Pair(DeepLinks.SPIRAL.uri, "res://hpt_feature_spiral_text"),
        Pair(DeepLinks.POSTER.uri, "res://hpt_feature_poster_text"),
        Pair(DeepLinks.MAGIC.uri, "res://hpt_feature_magic_text"),
        Pair(DeepLinks.SKETCH.uri, "res://hpt_feature_sketch_text"),
        Pair(DeepLinks.DRIP.uri, "res://hpt_feature_drip_text"),
        Pair(DeepLinks.DOUBLE_EXPOSURE.uri, "res://hpt_feature_double_exposure_text"),
        Pair(DeepLinks.LIGHT_FX.uri, "res://hpt_feature_light_fx_text"),
        Pair(DeepLinks.MOTION.uri, "res://hpt_feature_motion_text"),
        Pair(DeepLinks.BACKGROUND.uri, "res://hpt_feature_background_text"),
        Pair(DeepLinks.DUOTONE.uri, "res://hpt_feature_duotone_text"),
        Pair(DeepLinks.FILTER.uri, "res://hpt_feature_filter_text"),
        Pair(DeepLinks.MIRROR.uri, "res://hpt_feature_mirror_text"),
        Pair(DeepLinks.POP_ART.uri, "res://hpt_feature_popart_text"),
        Pair(DeepLinks.STICKER.uri, "res://hpt_feature_sticker_text"),
        Pair(DeepLinks.COLLAGE.uri, "res://hpt_feature_collage_text"),
        Pair(DeepLinks.SCRAP_BOOK.uri, "res://hpt_feature_scrapbook_text"),
        Pair(DeepLinks.CARTOON_DEFAULT.uri, "res://hpt_feature_cartoon_default_text"),
        Pair(DeepLinks.CARTOON_ANIMAL.uri, "res://hpt_feature_cartoon_animal_text"),
        Pair(DeepLinks.CARTOON_CARICATURE.uri, "res://hpt_feature_cartoon_caricature_text"),
        Pair(DeepLinks.CARTOON_PROFILE_PIC.uri, "res://hpt_feature_cartoon_profile_pic_text"),
        Pair(DeepLinks.BODY_EDITOR.uri, "res://hpt_feature_body_editor_text"),
        Pair(DeepLinks.REMOVE_OBJECT.uri, "res://hpt_feature_remove_object_text"),
        Pair(DeepLinks.FACE_EDITOR.uri, "res://hpt_feature_face_editor_text"),
        Pair(DeepLinks.ENHANCEMENT.uri, "res://hpt_feature_enhancement_text")
    )

    /**
     * After image per deep link URI, read by getAfterMediaUri and so by isFeatureAvailable. Each
     * value equals the after field of the mediaInfos entry with the same key; for example,
     * DOUBLE_EXPOSURE maps to hpt_media_2x_after in both. Editing one table without the other
     * makes the two lookups disagree.
     */
    private val afterMediaUris = mapOf(
        Pair(DeepLinks.SPIRAL.uri, "res://hpt_media_spiral_after"),
        Pair(DeepLinks.POSTER.uri, "res://hpt_media_poster_after"),
        Pair(DeepLinks.MAGIC.uri, "res://hpt_media_magic_after"),
        Pair(DeepLinks.SKETCH.uri, "res://hpt_media_sketch_after"),
        Pair(DeepLinks.DRIP.uri, "res://hpt_media_drip_after"),
        Pair(DeepLinks.DOUBLE_EXPOSURE.uri, "res://hpt_media_2x_after"),
        Pair(DeepLinks.LIGHT_FX.uri, "res://hpt_media_light_fx_after"),
        Pair(DeepLinks.MOTION.uri, "res://hpt_media_motion_after"),
        Pair(DeepLinks.BACKGROUND.uri, "res://hpt_media_background_after"),
        Pair(DeepLinks.DUOTONE.uri, "res://hpt_media_duotone_after"),
        Pair(DeepLinks.FILTER.uri, "res://hpt_media_filter_after"),
        Pair(DeepLinks.MIRROR.uri, "res://hpt_media_mirror_after"),
        Pair(DeepLinks.POP_ART.uri, "res://hpt_media_popart_after"),
        Pair(DeepLinks.STICKER.uri, "res://hpt_media_sticker_after"),
        Pair(DeepLinks.COLLAGE.uri, "res://hpt_media_collage_after"),
        Pair(DeepLinks.SCRAP_BOOK.uri, "res://hpt_media_scrapbook_after"),
        Pair(DeepLinks.CARTOON_DEFAULT.uri, "res://hpt_media_cartoon_def_after"),
        Pair(DeepLinks.CARTOON_ANIMAL.uri, "res://hpt_media_cartoon_animal_after"),
        Pair(
            DeepLinks.CARTOON_CARICATURE.uri,
            "res://hpt_media_cartoon_caricature_after"
        ),
        Pair(DeepLinks.CARTOON_PROFILE_PIC.uri, "res://hpt_media_cartoon_pp_after"),
        Pair(DeepLinks.BODY_EDITOR.uri, "res://hpt_media_body_editor_after"),
        Pair(DeepLinks.REMOVE_OBJECT.uri, "res://hpt_media_remove_object_after"),
        Pair(DeepLinks.FACE_EDITOR.uri, "res://hpt_media_face_editor_after"),
        Pair(DeepLinks.ENHANCEMENT.uri, "res://hpt_media_enhancement_after")
    )

    /**
     * Full media set per deep link URI, read by getMediaInfo and isMediaAvailable. In every entry
     * preview repeats after, and before differs from after only in its suffix. The key set matches
     * featureTexts and afterMediaUris, so a feature added here but not there passes
     * isMediaAvailable and fails isFeatureAvailable.
     */
    private val mediaInfos = mapOf(
        Pair(
            DeepLinks.SPIRAL.uri,
            DeepLinkMedia(
                before = "res://hpt_media_spiral_before",
                after = "res://hpt_media_spiral_after",
                preview = "res://hpt_media_spiral_after"
            )
        ),
        Pair(
            DeepLinks.POSTER.uri,
            DeepLinkMedia(
                before = "res://hpt_media_poster_before",
                after = "res://hpt_media_poster_after",
                preview = "res://hpt_media_poster_after"
            )
        ),
        Pair(
            DeepLinks.MAGIC.uri,
            DeepLinkMedia(
                before = "res://hpt_media_magic_before",
                after = "res://hpt_media_magic_after",
                preview = "res://hpt_media_magic_after"
            )
        ),
        Pair(
            DeepLinks.SKETCH.uri,
            DeepLinkMedia(
                before = "res://hpt_media_sketch_before",
                after = "res://hpt_media_sketch_after",
                preview = "res://hpt_media_sketch_after"
            )
        ),
        Pair(
            DeepLinks.DRIP.uri,
            DeepLinkMedia(
                before = "res://hpt_media_drip_before",
                after = "res://hpt_media_drip_after",
                preview = "res://hpt_media_drip_after"
            )
        ),
        Pair(
            DeepLinks.DOUBLE_EXPOSURE.uri,
            DeepLinkMedia(
                before = "res://hpt_media_2x_before",
                after = "res://hpt_media_2x_after",
                preview = "res://hpt_media_2x_after"
            )
        ),
        Pair(
            DeepLinks.LIGHT_FX.uri,
            DeepLinkMedia(
                before = "res://hpt_media_light_fx_before",
                after = "res://hpt_media_light_fx_after",
                preview = "res://hpt_media_light_fx_after"
            )
        ),
        Pair(
            DeepLinks.MOTION.uri,
            DeepLinkMedia(
                before = "res://hpt_media_motion_before",
                after = "res://hpt_media_motion_after",
                preview = "res://hpt_media_motion_after"
            )
        ),
        Pair(
            DeepLinks.BACKGROUND.uri,
            DeepLinkMedia(
                before = "res://hpt_media_background_before",
                after = "res://hpt_media_background_after",
                preview = "res://hpt_media_background_after"
            )
        ),
        Pair(
            DeepLinks.DUOTONE.uri,
            DeepLinkMedia(
                before = "res://hpt_media_duotone_before",
                after = "res://hpt_media_duotone_after",
                preview = "res://hpt_media_duotone_after"
            )
        ),
        Pair(
            DeepLinks.FILTER.uri,
            DeepLinkMedia(
                before = "res://hpt_media_filter_before",
                after = "res://hpt_media_filter_after",
                preview = "res://hpt_media_filter_after"
            )
        ),
        Pair(
            DeepLinks.MIRROR.uri,
            DeepLinkMedia(
                before = "res://hpt_media_mirror_before",
                after = "res://hpt_media_mirror_after",
                preview = "res://hpt_media_mirror_after"
            )
        ),
        Pair(
            DeepLinks.POP_ART.uri,
            DeepLinkMedia(
                before = "res://hpt_media_popart_before",
                after = "res://hpt_media_popart_after",
                preview = "res://hpt_media_popart_after"
            )
        ),
        Pair(
            DeepLinks.STICKER.uri,
            DeepLinkMedia(
                before = "res://hpt_media_sticker_before",
                after = "res://hpt_media_sticker_after",
                preview = "res://hpt_media_sticker_after"
            )
        ),
        Pair(
            DeepLinks.COLLAGE.uri,
            DeepLinkMedia(
                before = "res://hpt_media_collage_before",
                after = "res://hpt_media_collage_after",
                preview = "res://hpt_media_collage_after"
            )
        ),
        Pair(
            DeepLinks.SCRAP_BOOK.uri,
            DeepLinkMedia(
                before = "res://hpt_media_scrapbook_before",
                after = "res://hpt_media_scrapbook_after",
                preview = "res://hpt_media_scrapbook_after"
            )
        ),
        Pair(
            DeepLinks.CARTOON_DEFAULT.uri,
            DeepLinkMedia(
                before = "res://hpt_media_cartoon_def_before",
                after = "res://hpt_media_cartoon_def_after",
                preview = "res://hpt_media_cartoon_def_after"
            )
        ),
        Pair(
            DeepLinks.CARTOON_ANIMAL.uri,
            DeepLinkMedia(
                before = "res://hpt_media_cartoon_animal_before",
                after = "res://hpt_media_cartoon_animal_after",
                preview = "res://hpt_media_cartoon_animal_after"
            )
        ),
        Pair(
            DeepLinks.CARTOON_CARICATURE.uri,
            DeepLinkMedia(
                before = "res://hpt_media_cartoon_caricature_before",
                after = "res://hpt_media_cartoon_caricature_after",
                preview = "res://hpt_media_cartoon_caricature_after"
            )
        ),
        Pair(
            DeepLinks.CARTOON_PROFILE_PIC.uri,
            DeepLinkMedia(
                before = "res://hpt_media_cartoon_pp_before",
                after = "res://hpt_media_cartoon_pp_after",
                preview = "res://hpt_media_cartoon_pp_after"
            )
        ),
        Pair(
            DeepLinks.BODY_EDITOR.uri,
            DeepLinkMedia(
                before = "res://hpt_media_body_editor_before",
                after = "res://hpt_media_body_editor_after",
                preview = "res://hpt_media_body_editor_after"
            )
        ),
        Pair(
            DeepLinks.REMOVE_OBJECT.uri,
            DeepLinkMedia(
                before = "res://hpt_media_remove_object_before",
                after = "res://hpt_media_remove_object_after",
                preview = "res://hpt_media_remove_object_after"
            )
        ),
        Pair(
            DeepLinks.FACE_EDITOR.uri,
            DeepLinkMedia(
                before = "res://hpt_media_face_editor_before",
                after = "res://hpt_media_face_editor_after",
                preview = "res://hpt_media_face_editor_after"
            )
        ),
        Pair(
            DeepLinks.ENHANCEMENT.uri,
            DeepLinkMedia(
                before = "res://hpt_media_enhancement_before",
                after = "res://hpt_media_enhancement_after",
                preview = "res://hpt_media_enhancement_after"
            )
        )
    )

    /**
     * Returns the stored media set for a known uri. On a miss it builds a new DeepLinkMedia with
     * all three fields blank, never null, and callers detect the miss by those blank fields, as
     * isMediaAvailable does.
     */
    fun getMediaInfo(deeplink: String): DeepLinkMedia {
        return mediaInfos.getOrElse(deeplink) {
            DeepLinkMedia(
                before = "",
                after = "",
                preview = ""
            )
        }
    }

    /**
     * Returns the after image string for a known uri, or an empty string on a miss;
     * isFeatureAvailable tests for that empty result.
     */
    fun getAfterMediaUri(deeplink: String): String {
        return afterMediaUris.getOrElse(deeplink) { "" }
    }

    /**
     * Handles a miss the same way as getAfterMediaUri: an unknown uri yields an empty string
     * rather than null or an exception.
     */
    fun getFeatureText(deeplink: String): String {
        return featureTexts.getOrElse(deeplink) {
            ""
        }
    }

    /**
     * A link counts as a feature only if the validator accepts it and both afterMediaUris and
     * featureTexts hold a non-empty entry for it. The && chain stops at the first false, so a link
     * the validator rejects never reaches the map lookups. A link that validates but has no entry
     * in afterMediaUris returns false without reading featureTexts. Example: a valid
     * DeepLinks.SPIRAL.uri finds hpt_media_spiral_after and hpt_feature_spiral_text and returns
     * true.
     */
    fun isFeatureAvailable(deeplink: String): Boolean {
        return DeepLinkValidator.isValid(deeplink) && getAfterMediaUri(deeplink).isNotEmpty() && getFeatureText(
            deeplink
        ).isNotEmpty()
    }

    /**
     * Looks up the media set before validating, so the lookup runs even for links the validator
     * rejects. The lookup has no side effects, so only the order of work differs from
     * isFeatureAvailable.
     */
    fun isMediaAvailable(deeplink: String): Boolean {
        val deeplinkMedia = getMediaInfo(deeplink)

        // All three fields must be non-empty. A miss in getMediaInfo fails all three checks at
        // once, and an entry with any single blank field also returns false.
        return DeepLinkValidator.isValid(deeplink) && deeplinkMedia.before.isNotEmpty() && deeplinkMedia.after.isNotEmpty() && deeplinkMedia.preview.isNotEmpty()
    }
}
