package com.lorrarix.ui.view.viewfactory.data.view

/**
 * 带地图的POI列表，条目与PoiListViewData相同
 */
class MapPoiListViewData : PoiListViewData(6)
