/*
 * Answers every data-binding lookup with nothing: each getDataBinder and convertBrIdToString call
 * returns null and getLayoutId returns 0 for any tag, so no binding is ever built through this
 * mapper.
 */
package com.valdetec.coinscanneridentifierapp24.object_detection;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The object-detection module's mapper: its camera screen has no data-binding layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
