package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local;

import androidx.lifecycle.LiveData;

import com.valdetec.coinscanneridentifierapp24.valdetec.data.model.CcCoin;

import eb.f_2;

import java.util.List;

/**
 * insert and delete take an f_2 and return Object. getAll lists coins by roomId, highest first.
 */
public interface ValdeTecDao {
    Object insert(CcCoin coin, f_2 continuation);

    Object delete(CcCoin coin, f_2 continuation);

    LiveData<List<CcCoin>> getAll();
}
