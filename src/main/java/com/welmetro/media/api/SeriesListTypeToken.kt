/*
 * Gson TypeToken that keeps the List<Series> element type for deserialization.
 */
package com.welmetro.media.api

import com.google.gson.reflect.TypeToken
import com.welmetro.media.model.Series

class SeriesListTypeToken : TypeToken<List<Series>>()
