/*
 * Maps layout ids to a generated binding for one layout, fragment_mask_edit, and lists two further
 * mappers in a(). b() builds a FragmentMaskEditBinding only when the layout id is in LAYOUT_IDS
 * and the root view carries the expected tag. Ids missing from the table give null.
 */
package com.elvalia.maskeditlib;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;
import androidx.databinding.f_2;

import java.util.ArrayList;
import java.util.List;

import res.ResourceIds;

import binding.FragmentMaskEditBinding;

public class DataBinderMapperImpl extends e_2 {

  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

  static {
    // The resource id maps to the local key 1, and SparseIntArray.get returns 0 for an absent key,
    // which the > 0 checks treat as unknown.
    LAYOUT_IDS.put(ResourceIds.fragment_mask_edit, 1);
  }

  @Override
  public List<e_2> a() {
    ArrayList<e_2> result = new ArrayList<e_2>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.elvalia.android_core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding b(f_2 bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    // For example, an unregistered layout id reads as 0, skips the whole block and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only this exact tag is accepted, and any other non-null tag throws.
          if ("layout/fragment_mask_edit_0".equals(tag)) {
            return new FragmentMaskEditBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mask_edit is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding c(f_2 bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For the multi-view form, a known id with an untagged first view throws; otherwise null is
    // returned, even for a known id.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
