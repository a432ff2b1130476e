package com.sybero.oms.http.service

/**
 *@description:服务管理类
 */
data class ServiceManager(
    val userService: UserService
)
