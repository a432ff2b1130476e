package com.norvonor.base.common

/**
 * How a page loads its data: the first load shows the loading page, a refresh keeps the content.
 */
enum class LoadType {
  Init,
  Refresh
}
