package com.norvonor.base.view

/**
 * Description: View层标记接口
 */
interface IView
