package com.elrorex.devgetter;

parcelable AppInfo;
