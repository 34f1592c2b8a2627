package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local;

import androidx.lifecycle.LiveData;

import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoHistory;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * insert and delete take a Continuation and return Object. getAll returns histories by roomId, highest
 * first.
 */
public interface CoinInfoHistoryDao {
    Object insert(CoinInfoHistory history, Continuation<? super Unit> continuation);

    Object delete(CoinInfoHistory history, Continuation<? super Unit> continuation);

    LiveData<List<CoinInfoHistory>> getAll();
}
