/*
 * Maps this module's three data-binding layouts to their binding classes, and root tags back to
 * layout ids. A static SparseIntArray turns a global layout resource id into a local index from 1
 * to 3. getDataBinder switches on that index, checks the root view's tag and builds the matching
 * binding, while getLayoutId goes from tag to resource id. collectDependencies returns mapper
 * instances for the base adapters and two other app modules. Ids or tags not in the table yield
 * null or 0 rather than an error.
 */
package com.valdetec.coinscanneridentifierapp24.coinknowledge;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import knowledgebindings.KnowledgeFragmentBindingImpl;
import knowledgebindings.KnowledgeHomeBindingImpl;
import knowledgebindings.KnowledgeItemBindingImpl;

import knowledgeres.KnowledgeLayoutIds;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are global layout resource ids and values are local indexes from 1 to 3.
   * SparseIntArray.get yields 0 for a missing key, so 0 means the layout does not belong to this
   * module.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(3);

  public DataBinderMapperImpl() {
  }

  static {
    layoutIds.put(KnowledgeLayoutIds.ck_fragment_home, 1);
    layoutIds.put(KnowledgeLayoutIds.ck_fragment_knowledge, 2);
    layoutIds.put(KnowledgeLayoutIds.ck_item_knowledge, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdetec.coinscanneridentifierapp24.appcommon.DataBinderMapperImpl());
    result.add(new com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: the ck_fragment_knowledge id maps to 2. Case 2 then requires the root tag
    // layout/ck_fragment_knowledge_0 and builds a KnowledgeFragmentBindingImpl.
    int localizedLayoutId = layoutIds.get(layoutId);
   if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout id with an untagged root view is treated as an error, not as a null
        // result.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/ck_fragment_home_0".equals(tag)) {
            return new KnowledgeHomeBindingImpl(bindingComponent, view);
          }
          // A tag naming a different layout means the view does not match the requested id, so
          // this throws IllegalArgumentException.
          throw new IllegalArgumentException("The tag for ck_fragment_home is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/ck_fragment_knowledge_0".equals(tag)) {
            return new KnowledgeFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ck_fragment_knowledge is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/ck_item_knowledge_0".equals(tag)) {
            return new KnowledgeItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ck_item_knowledge is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // None of the three layouts is handled in the multi-view form. A known id whose first view has
    // a tag still ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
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
    // The reverse of getDataBinder: a layout's root tag gives its id, any other tag 0.
    if ("layout/ck_fragment_home_0".equals(tag)) {
      return KnowledgeLayoutIds.ck_fragment_home;
    }
    if ("layout/ck_fragment_knowledge_0".equals(tag)) {
      return KnowledgeLayoutIds.ck_fragment_knowledge;
    }
    if ("layout/ck_item_knowledge_0".equals(tag)) {
      return KnowledgeLayoutIds.ck_item_knowledge;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Variable names are looked up in the app's merged mapper, not per module.
    return null;
  }
}
