package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.ApiService
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model.Currency
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.remote.ConverterApi
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.util.JsonHelper
import home.HomeMenuItem
import kotlinx.coroutines.launch
import requests.ConvertRequest

/**
 * Activity-scoped state of the currency converter: the catalogue offered for the chosen menu type,
 * the source and target currencies, and the outcome of the last conversion.
 */
class CurrencyViewModel(application: Application) : AndroidViewModel(application) {

    private val catalogue: Map<String, Currency> = JsonHelper(application).getAllCurrenciesInAssets()

    private val mutableCurrencies = MutableLiveData<List<Currency>>()
    val currencies: LiveData<List<Currency>> = mutableCurrencies

    /** The currencies of the chosen menu type, which the picker's search filters. */
    var currencyList: List<Currency> = emptyList()
        private set

    private val mutableSource = MutableLiveData<Currency>()
    val sourceCurrency: LiveData<Currency> = mutableSource

    private val mutableTarget = MutableLiveData<Currency>()
    val targetCurrency: LiveData<Currency> = mutableTarget

    private val mutableOutcome = MutableLiveData<ApiService.Outcome?>()
    val outcome: LiveData<ApiService.Outcome?> = mutableOutcome

    var selectedMenu: HomeMenuItem? = null
        private set

    var amount: Double? = null
        private set

    private val api by lazy { ConverterApi.create(application) }

    init {
        setMenuType(HomeMenuItem.FIAT.menuType)
    }

    fun setSelectedMenu(item: HomeMenuItem) {
        selectedMenu = item
    }

    /**
     * Offers the currencies of [type] (fiat, crypto, metal) and preselects the first two of them
     * unless the current pair is already of that type.
     */
    fun setMenuType(type: String) {
        currencyList = catalogue.values.filter { it.type == type }
        mutableCurrencies.value = currencyList
        if (sourceCurrency.value?.type != type) mutableSource.value = currencyList.getOrNull(0)
        if (targetCurrency.value?.type != type) mutableTarget.value = currencyList.getOrNull(1)
        mutableOutcome.value = null
    }

    fun setSourceCurrency(currency: Currency) {
        mutableSource.value = currency
    }

    fun setTargetCurrency(currency: Currency) {
        mutableTarget.value = currency
    }

    fun setAmount(value: Double?) {
        amount = value
    }

    /** Swaps the source and target currencies. */
    fun refresh() {
        val source = sourceCurrency.value
        mutableSource.value = targetCurrency.value
        mutableTarget.value = source
    }

    /**
     * Loading, then the server's ConvertResponse as Success data, or an Error carrying the
     * conversion_failed text.
     */
    fun convert(request: ConvertRequest) {
        amount = request.amount.toDoubleOrNull()
        mutableOutcome.value = ApiService.Outcome.Loading
        viewModelScope.launch {
            val result = ApiService.execute { api.convert(request.amount, request.from, request.to) }
            mutableOutcome.value =
                if (result is ApiService.Outcome.Error) {
                    ApiService.Outcome.Error(getApplication<Application>().getString(R.string.conversion_failed))
                } else {
                    result
                }
        }
    }
}
