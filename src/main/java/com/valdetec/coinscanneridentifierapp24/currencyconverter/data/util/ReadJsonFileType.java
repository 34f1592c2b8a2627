/*
 * Gives Gson a reified list-of-objects type, so a JSON array can be parsed into a List of plain
 * objects.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter.data.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ReadJsonFileType extends TypeToken<List<Object>> {}
