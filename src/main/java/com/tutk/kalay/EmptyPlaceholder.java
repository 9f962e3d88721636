package com.tutk.kalay;

// 占位
class EmptyPlaceholder {
}
