/*
 * Serves a fixed set of eight built-in sticker categories, each listing the collection ids it
 * groups, as an Observable that emits them once. getAssetCategories defers to the Companion, which
 * builds a new list on every call, so each subscriber gets its own category objects. Category ids
 * are the private int constants 1 to 8, and collection ids come from the AssetCollectionDataSource
 * companion getters. Nothing is cached and no state is shared between calls.
 */
package net.elvalia.stickerkeyboardlib.data.asset.category;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import sticker.keyboard.res.Drawables;

import net.elvalia.stickerkeyboardlib.data.asset.collection.AssetCollectionDataSource;
import net.elvalia.stickerkeyboardlib.data.asset.model.AssetStickerCategory;
import net.elvalia.stickerkeyboardlib.data.common.model.CollectionMetadata;

public final class AssetCategoryDataSource {

    /**
     * The single Companion instance holding the list builder; the null argument only selects the
     * public constructor that forwards to the private one.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The list is built only when a subscriber subscribes, delivered by one onNext and then
     * completed; each further subscription builds it again. No scheduler is set here, so the work
     * runs on the subscribing thread.
     */
    public final Observable<List<AssetStickerCategory>> getAssetCategories() {

        Observable<List<AssetStickerCategory>> observable = Observable.create(new ObservableOnSubscribe<List<AssetStickerCategory>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AssetStickerCategory>> emitter) {
                Intrinsics.checkNotNullParameter(emitter, "emitter");
                // Emitting before onComplete matters: the list would never be delivered if
                // completion came first.
                emitter.onNext(Companion.getAssetStickerCategories());
                emitter.onComplete();
            }
        });
        // This string is only text handed to checkNotNullExpressionValue alongside the value. It does
        // not change what is returned.
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { emit\u2026er.onComplete()\n        }");
        return observable;
    }

    /**
     * Holds the list builder; its constructors take no state, so every call sees the same
     * constants.
     */
    public static final class Companion {
        private Companion() {

        }

        /**
         * Builds the list in display order: emoji first with eight collections, then fun, love,
         * miscellaneous and retro with one each, then snap animals with three, snap crowns with
         * two and snap eyes with one. Each category passes its id as both of its first two
         * arguments and its 64x64 drawable as the third. The collection entries differ only in the
         * id each takes from AssetCollectionDataSource.
         */
        public final List<AssetStickerCategory> getAssetStickerCategories() {
            return CollectionsKt.listOf(

                    new AssetStickerCategory(CATEGORY_ID_EMOJI, CATEGORY_ID_EMOJI, Drawables.emoji_icon_64x64, null, null, 0, null, CollectionsKt.listOf(
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_EMOJI_FACE(), null, false, null, 14, null),
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_EMOJI_ANIMALS_NATURE(), null, false, null, 14, null),
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_EMOJI_FOOD_DRINK(), null, false, null, 14, null),
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_EMOJI_ACTIVITY(), null, false, null, 14, null),
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_EMOJI_TRAVEL_PLACES(), null, false, null, 14, null),
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_EMOJI_OBJECTS(), null, false, null, 14, null),
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_EMOJI_SYMBOLS(), null, false, null, 14, null),
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_EMOJI_FLAG(), null, false, null, 14, null)
                    ), 120, null),

                    new AssetStickerCategory(CATEGORY_ID_FUN, CATEGORY_ID_FUN, Drawables.fun_icon_64x64, null, null, 4, null, CollectionsKt.listOf(
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_FUN_MONSTER(), null, false, null, 14, null)
                    ), 88, null),

                    new AssetStickerCategory(CATEGORY_ID_LOVE, CATEGORY_ID_LOVE, Drawables.love_struck_icon_64x64, null, null, 4, null, CollectionsKt.listOf(
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_LOVE_HEARTS(), null, false, null, 14, null)
                    ), 88, null),

                    new AssetStickerCategory(CATEGORY_ID_MISCELLANEOUS, CATEGORY_ID_MISCELLANEOUS, Drawables.miscellaneous_icon_64x64, null, null, 4, null, CollectionsKt.listOf(
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_MISCELLANEOUS_UNICORNS(), null, false, null, 14, null)
                    ), 88, null),

                    new AssetStickerCategory(CATEGORY_ID_RETRO, CATEGORY_ID_RETRO, Drawables.retro_effect_icon_64x64, null, null, 4, null, CollectionsKt.listOf(
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_RETRO_COMICS(), null, false, null, 14, null)
                    ), 88, null),

                    new AssetStickerCategory(CATEGORY_ID_SNAP_ANIMALS, CATEGORY_ID_SNAP_ANIMALS, Drawables.snap_animal_icon_64x64, null, null, 5, null, CollectionsKt.listOf(
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_SNAP_ANIMALS_1(), null, false, null, 14, null),
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_SNAP_ANIMALS_2(), null, false, null, 14, null),
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_SNAP_ANIMALS_3(), null, false, null, 14, null)
                    ), 88, null),

                    new AssetStickerCategory(CATEGORY_ID_SNAP_CROWNS, CATEGORY_ID_SNAP_CROWNS, Drawables.snap_crowns_icon_64x64, null, null, 5, null, CollectionsKt.listOf(
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_SNAP_CROWNS(), null, false, null, 14, null),
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_SNAP_ACCESSORIES(), null, false, null, 14, null)
                    ), 88, null),

                    new AssetStickerCategory(CATEGORY_ID_SNAP_EYES, CATEGORY_ID_SNAP_EYES, Drawables.snap_eyes_icon_64x64, null, null, 5, null, CollectionsKt.listOf(
                            new CollectionMetadata(AssetCollectionDataSource.Companion.getCOLLECTION_ID_SNAP_EYES(), null, false, null, 14, null)
                    ), 88, null)
            );
        }

        /**
         * Only called with null by the Companion field; the marker is ignored and construction
         * goes on in the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Category ids 1 to 8, each distinct and used only in getAssetStickerCategories; changing one
     * changes both id arguments of that category.
     */
    private final static int CATEGORY_ID_EMOJI = 1;

    private final static int CATEGORY_ID_FUN = 2;

    private final static int CATEGORY_ID_LOVE = 3;

    private final static int CATEGORY_ID_MISCELLANEOUS = 4;

    private final static int CATEGORY_ID_RETRO = 5;

    private final static int CATEGORY_ID_SNAP_ANIMALS = 6;

    private final static int CATEGORY_ID_SNAP_CROWNS = 7;

    private final static int CATEGORY_ID_SNAP_EYES = 8;

}
