package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local;

import androidx.lifecycle.LiveData;

import com.valdetec.coinscanneridentifierapp24.valdetec.data.model.CcCoin;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * insert and delete take a Continuation and return Object. getAll lists coins by roomId, highest first.
 */
public interface CcCoinDao {
    Object insert(CcCoin coin, Continuation<? super Unit> continuation);

    Object delete(CcCoin coin, Continuation<? super Unit> continuation);

    LiveData<List<CcCoin>> getAll();
}
