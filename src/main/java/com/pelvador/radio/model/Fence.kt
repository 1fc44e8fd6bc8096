/*
 * Pairs an area string with polygons stored as nested string lists.
 */
package com.pelvador.radio.model

data class Fence(var area: String, var polygons: List<List<List<String>>>)
