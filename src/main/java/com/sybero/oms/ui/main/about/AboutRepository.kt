/*
 * Empty repository for the about screen that adds nothing to its base class.
 */
package com.sybero.oms.ui.main.about

import com.norvonor.base.repository.BaseRepositoryNothing

class AboutRepository : BaseRepositoryNothing()
