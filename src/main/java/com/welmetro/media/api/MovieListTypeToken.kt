/*
 * Gson TypeToken that keeps the List<Movie> element type for deserialization.
 */
package com.welmetro.media.api

import com.google.gson.reflect.TypeToken
import com.welmetro.media.model.Movie

class MovieListTypeToken : TypeToken<List<Movie>>()
