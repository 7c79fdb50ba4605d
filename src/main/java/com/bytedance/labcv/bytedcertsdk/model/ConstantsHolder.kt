/*
 * Mutable holder of three string fields, each exposed through @JvmField so Java reads and writes
 * them directly; token starts empty and the companion object is empty.
 */
package com.bytedance.labcv.bytedcertsdk.model

class ConstantsHolder {
    @JvmField
    var defaultCode = "473216"
    @JvmField
    var token = ""

    @JvmField
    var payload = "8o8QXhpsoLJ7l5J+UJomq0g9MZww3Mgjaf9IGyJZ5vZz0vDOcOt+a5KfuycL2T3ODAq+Cz9K/+YTEdx7KIXxm0NaAhwN/We/cPiOxdiTWbdmcB27J76Q81oM0Y1xZUIc7C/vZ1AP6HrYxscYgfUvLEsYNBHUfzVFrwijQC7aei3GGCWI1LayZr8KBOFsohH8onJOW6sVLd+z1S+ypv6XmSTh6vcerF95hkeVKNGaiJ+mxALftjD87TF1SdgsjY5FbFQVxKyB13POL43QfGJGnaXQLnnjxA8PqtQ5lqmPCp8tLWpFcN+P8vDpMpG/SRhUBtF4oA=="

    companion object

}
