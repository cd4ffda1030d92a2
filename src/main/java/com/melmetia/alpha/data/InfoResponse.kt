/*
 * Wraps the list of contact positions returned by an info request.
 */
package com.melmetia.alpha.data

class InfoResponse(val contacts: ArrayList<PositionData>)
