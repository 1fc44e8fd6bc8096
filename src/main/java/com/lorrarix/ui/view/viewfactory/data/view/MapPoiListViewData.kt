package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.ui.view.viewfactory.data.ViewData

/**
 * 带地图的POI列表，条目与PoiListViewData相同
 */
class MapPoiListViewData : PoiListViewData(ViewData.TYPE_FULL_LIST_MAPPOI)
