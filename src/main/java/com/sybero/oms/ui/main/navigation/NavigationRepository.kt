/*
 * Repository for the navigation screen that adds nothing to BaseRepositoryNothing.
 */
package com.sybero.oms.ui.main.navigation

import com.norvonor.base.repository.BaseRepositoryNothing

class NavigationRepository : BaseRepositoryNothing() {}
