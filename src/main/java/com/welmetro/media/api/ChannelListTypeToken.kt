/*
 * Gson TypeToken that keeps the List<Channel> element type for deserialization.
 */
package com.welmetro.media.api

import com.google.gson.reflect.TypeToken
import com.welmetro.media.model.Channel

class ChannelListTypeToken : TypeToken<List<Channel>>()
