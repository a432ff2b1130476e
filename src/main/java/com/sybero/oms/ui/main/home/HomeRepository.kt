/*
 * Home screen repository that adds no members to BaseRepositoryNothing.
 */
package com.sybero.oms.ui.main.home

import com.norvonor.base.repository.BaseRepositoryNothing

class HomeRepository : BaseRepositoryNothing()
