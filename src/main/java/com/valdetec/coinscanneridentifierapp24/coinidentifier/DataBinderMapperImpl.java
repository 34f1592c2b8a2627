/*
 * Maps eight layouts of this module to their binding classes in the identifierbinding package.
 * layoutIdMap turns an IdentifierLayoutIds resource id into a local code from 1 to 8.
 * getDataBinder then switches on that code and builds a binding only when the root view's tag is
 * the exact "layout/<name>_0" string for that layout. getLayoutId maps a tag back to its resource
 * id. collectDependencies supplies the mappers that handle every layout not listed here.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import identifierbinding.CiFragmentAnalyzeBinding;
import identifierbinding.CiFragmentHistoryBinding;
import identifierbinding.CiFragmentHomeBinding;
import identifierbinding.CiFragmentResultBinding;
import identifierbinding.CiFragmentTipsBinding;
import identifierbinding.CiItemCoinInfoCategoryBinding;
import identifierbinding.CiItemCoinInfoPropertyBinding;
import identifierbinding.CiItemHistoryBinding;

import identifierlayout.IdentifierLayoutIds;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for missing keys; the switch in
   * getDataBinder relies on that 0 never naming a layout.
   */
  private static final int LAYOUT_CIFRAGMENTANALYZE = 1;

  /**
   * This code is paired with ciFragmentHistroy, the "layout/ci_fragment_histroy_0" tag and
   * CiFragmentHistoryBinding; all four must change together.
   */
  private static final int LAYOUT_CIFRAGMENTHISTROY = 2;

  private static final int LAYOUT_CIFRAGMENTHOME = 3;

  private static final int LAYOUT_CIFRAGMENTRESULT = 4;

  private static final int LAYOUT_CIFRAGMENTTIPS = 5;

  private static final int LAYOUT_CIITEMCOININFOCATEGORY = 6;

  private static final int LAYOUT_CIITEMCOININFOPROPERTY = 7;

  private static final int LAYOUT_CIITEMHISTORY = 8;

  /**
   * Sized for the eight entries added in the static block; it is filled once at class load and
   * only read afterwards.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(8);

  static {
    // Each put pairs a resource id with its local code. Two ids mapped to one code would reach the
    // same switch case, and an id left out would always get null.
    layoutIdMap.put(IdentifierLayoutIds.ciFragmentAnalyze, LAYOUT_CIFRAGMENTANALYZE);
    layoutIdMap.put(IdentifierLayoutIds.ciFragmentHistroy, LAYOUT_CIFRAGMENTHISTROY);
    layoutIdMap.put(IdentifierLayoutIds.ciFragmentHome, LAYOUT_CIFRAGMENTHOME);
    layoutIdMap.put(IdentifierLayoutIds.ciFragmentResult, LAYOUT_CIFRAGMENTRESULT);
    layoutIdMap.put(IdentifierLayoutIds.ciFragmentTips, LAYOUT_CIFRAGMENTTIPS);
    layoutIdMap.put(IdentifierLayoutIds.ciItemCoinInfoCategory, LAYOUT_CIITEMCOININFOCATEGORY);
    layoutIdMap.put(IdentifierLayoutIds.ciItemCoinInfoProperty, LAYOUT_CIITEMCOININFOPROPERTY);
    layoutIdMap.put(IdentifierLayoutIds.ciItemHistory, LAYOUT_CIITEMHISTORY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Four mappers are consulted for layouts outside this module, including valdetec and
    // object_detection.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdetec.coinscanneridentifierapp24.appcommon.DataBinderMapperImpl());
    result.add(new com.valdetec.coinscanneridentifierapp24.valdetec.DataBinderMapperImpl());
    result.add(new com.valdetec.coinscanneridentifierapp24.object_detection.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: IdentifierLayoutIds.ciFragmentTips maps to 5. A view tagged
    // "layout/ci_fragment_tips_0" then gets a CiFragmentTipsBinding.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A mapped layout whose root carries no tag cannot be checked against its expected tag, so
        // it fails with a RuntimeException.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts only one tag string. A matching layout id with a different tag throws
        // IllegalArgumentException instead of returning null, so a stale or mismatched view
        // surfaces as an error.
        case  LAYOUT_CIFRAGMENTANALYZE: {
          if("layout/ci_fragment_analyze_0".equals(tag)) {
            return new CiFragmentAnalyzeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ci_fragment_analyze is invalid. Received: " + tag);
        }
        case  LAYOUT_CIFRAGMENTHISTROY: {
          if("layout/ci_fragment_histroy_0".equals(tag)) {
            return new CiFragmentHistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ci_fragment_histroy is invalid. Received: " + tag);
        }
        case  LAYOUT_CIFRAGMENTHOME: {
          if("layout/ci_fragment_home_0".equals(tag)) {
            return new CiFragmentHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ci_fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_CIFRAGMENTRESULT: {
          if("layout/ci_fragment_result_0".equals(tag)) {
            return new CiFragmentResultBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ci_fragment_result is invalid. Received: " + tag);
        }
        case  LAYOUT_CIFRAGMENTTIPS: {
          if("layout/ci_fragment_tips_0".equals(tag)) {
            return new CiFragmentTipsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ci_fragment_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_CIITEMCOININFOCATEGORY: {
          // The two coin info item layouts use separate binding classes, chosen by their own tag
          // strings.
          if("layout/ci_item_coin_info_category_0".equals(tag)) {
            return new CiItemCoinInfoCategoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ci_item_coin_info_category is invalid. Received: " + tag);
        }
        case  LAYOUT_CIITEMCOININFOPROPERTY: {
          if("layout/ci_item_coin_info_property_0".equals(tag)) {
            return new CiItemCoinInfoPropertyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ci_item_coin_info_property is invalid. Received: " + tag);
        }
        case  LAYOUT_CIITEMHISTORY: {
          if("layout/ci_item_history_0".equals(tag)) {
            // ci_item_history is bound by CiItemHistoryBinding, separate from the history fragment
            // layout.
            return new CiItemHistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ci_item_history is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. A mapped id still has its first view's
    // tag checked, but every path that does not throw ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The tag names the layout: "layout/<name>_0".
    switch (tag == null ? "" : tag) {
      case "layout/ci_fragment_analyze_0": return IdentifierLayoutIds.ciFragmentAnalyze;
      case "layout/ci_fragment_histroy_0": return IdentifierLayoutIds.ciFragmentHistroy;
      case "layout/ci_fragment_home_0": return IdentifierLayoutIds.ciFragmentHome;
      case "layout/ci_fragment_result_0": return IdentifierLayoutIds.ciFragmentResult;
      case "layout/ci_fragment_tips_0": return IdentifierLayoutIds.ciFragmentTips;
      case "layout/ci_item_coin_info_category_0": return IdentifierLayoutIds.ciItemCoinInfoCategory;
      case "layout/ci_item_coin_info_property_0": return IdentifierLayoutIds.ciItemCoinInfoProperty;
      case "layout/ci_item_history_0": return IdentifierLayoutIds.ciItemHistory;
      // An unknown tag such as "layout/other_0" returns 0, which matches none of the ids above.
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null for every id; this mapper resolves no variable names itself.
    return null;
  }
}
