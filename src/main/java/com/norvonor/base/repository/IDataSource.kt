package com.norvonor.base.repository

/**
 * Marker for data sources backed by local storage.
 */
interface ILocalDataSource

/**
 * Marker for data sources backed by a remote service.
 */
interface IRemoteDataSource
