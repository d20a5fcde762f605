/*
 * Declares Retrofit GET endpoints for sticker data: two fixed JSON paths resolved against the
 * client's base URL, and one call that takes a full URL. Each returns a t_2 wrapping the parsed
 * body.
 */
package com.elvalia.stickerlibdata.data.remote;

import com.elvalia.stickerlibdata.data.remote.model.RemoteStickerCategory;
import com.elvalia.stickerlibdata.data.remote.model.RemoteStickerCollection;
import com.elvalia.stickerlibdata.data.remote.model.RemoteStickerMarketItem;

import ir.t_2;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface StickerService {

  @GET("sticker_categories.json")
  t_2<List<RemoteStickerCategory>> getStickerCategories();

  @GET("sticker_market.json")
  t_2<List<RemoteStickerMarketItem>> getRemoteStickerMarketItems();

  @GET
  t_2<RemoteStickerCollection> getCollection(@Url String collectionUrl);
}
