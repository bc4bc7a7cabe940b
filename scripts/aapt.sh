#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res linked), then links the app's
# resources with Debian's aapt: R classes for com.pridavo.oa and the packages that import an R of
# their own, and the resource APK that Robolectric loads (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OWN_PACKAGES="com.jalnelor.chatdemo:com.zaltevan.fingerprintAuthHelper:com.dalviro"
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res_args=() packages="$OWN_PACKAGES"
for aar in $T/aar/*.aar $T/aar/*.apklib; do
    name=$(basename "${aar%.*}")
    dir=$T/aar/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -oq "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -oq "$dir/classes.jar" -d $T/classes
        # An apklib holds sources: they are compiled with the app (pull-to-refresh, made to
        # behave as the later version the app was written against: scripts/pulltorefresh.py).
        if [ -d "$dir/src" ]; then
            mkdir -p $T/generated-sources/apklib && cp -r "$dir/src/." $T/generated-sources/apklib/
            python3 scripts/pulltorefresh.py \
                $T/generated-sources/apklib/com/handmark/pulltorefresh/library/PullToRefreshBase.java
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I $FRAMEWORK --extra-packages "$packages" \
    -J $T/generated-sources/r -F $T/oa.ap_
# R classes that the first commit ships are not generated again.
for r in $(cd src/main/java && find . -name R.java); do rm -f "$T/generated-sources/r/$r"; done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/oa.ap_
android_custom_package=com.pridavo.oa
PROPS
