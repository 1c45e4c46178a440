/*
 * Gson TypeToken that keeps the Map<Int, List<EpgListing>> type for deserialization.
 */
package com.welmetro.media.api

import com.google.gson.reflect.TypeToken
import com.welmetro.media.model.EpgListing

class EpgMapTypeToken : TypeToken<Map<Int, List<EpgListing>>>()
