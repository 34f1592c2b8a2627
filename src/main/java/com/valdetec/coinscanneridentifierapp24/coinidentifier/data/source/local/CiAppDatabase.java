package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local;

import w3.s_2;

/**
 * Declares the single DAO accessor; CiAppDatabase_Impl builds that instance lazily.
 */
public abstract class CiAppDatabase extends s_2 {
    public abstract CoinInfoHistoryDao getCoinInfoHistoryDao();
}
