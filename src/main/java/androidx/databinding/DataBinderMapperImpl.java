package androidx.databinding;

/**
 * The app's mapper, as DataBindingUtil loads it: the app-level layouts first, then each module's
 * mapper, loaded by name when a layout is not found in the ones before.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.valdetec.coinscanneridentifierapp24.appcommon.DataBinderMapperImpl());
    addMapper("com.valdetec.coinscanneridentifierapp24.coinidentifier.DataBinderMapperImpl");
    addMapper("com.valdetec.coinscanneridentifierapp24.coindetector.DataBinderMapperImpl");
    addMapper("com.valdetec.coinscanneridentifierapp24.coinexpert.DataBinderMapperImpl");
    addMapper("com.valdetec.coinscanneridentifierapp24.coinknowledge.DataBinderMapperImpl");
    addMapper("com.valdetec.coinscanneridentifierapp24.cointoss.DataBinderMapperImpl");
    addMapper("com.valdetec.coinscanneridentifierapp24.currencyconverter.DataBinderMapperImpl");
    addMapper("com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.DataBinderMapperImpl");
  }
}
