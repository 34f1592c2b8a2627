package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local;

import androidx.lifecycle.LiveData;

import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoHistory;

import eb.f_2;

import java.util.List;

/**
 * insert and delete take an f_2 and return Object. getAll returns histories by roomId, highest
 * first.
 */
public interface CoinInfoHistoryDao {
    Object insert(CoinInfoHistory history, f_2 continuation);

    Object delete(CoinInfoHistory history, f_2 continuation);

    LiveData<List<CoinInfoHistory>> getAll();
}
