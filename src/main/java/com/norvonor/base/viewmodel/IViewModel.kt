package com.norvonor.base.viewmodel

/**
 * Description: ViewModel层标记接口
 */
interface IViewModel
