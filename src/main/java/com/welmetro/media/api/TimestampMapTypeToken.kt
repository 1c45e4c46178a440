/*
 * Gson TypeToken that keeps the Map<Int, Long> type for deserialization.
 */
package com.welmetro.media.api

import com.google.gson.reflect.TypeToken

class TimestampMapTypeToken : TypeToken<Map<Int, Long>>()
