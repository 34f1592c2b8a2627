package androidx.databinding;

/**
 * The app's mapper, as DataBindingUtil loads it: the app-level layouts first, then each module's
 * mapper, loaded by package name (the runtime appends ".DataBinderMapperImpl") when a layout is not
 * found in the ones before.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.valdetec.coinscanneridentifierapp24.appcommon.DataBinderMapperImpl());
    addMapper("com.valdetec.coinscanneridentifierapp24.coinidentifier");
    addMapper("com.valdetec.coinscanneridentifierapp24.coindetector");
    addMapper("com.valdetec.coinscanneridentifierapp24.coinexpert");
    addMapper("com.valdetec.coinscanneridentifierapp24.coinknowledge");
    addMapper("com.valdetec.coinscanneridentifierapp24.cointoss");
    addMapper("com.valdetec.coinscanneridentifierapp24.currencyconverter");
    addMapper("com.valdetec.coinscanneridentifierapp24.expertknowledgecommon");
    addMapper("com.valdetec.coinscanneridentifierapp24.worldcurrencies");
  }
}
