#!/usr/bin/env bash
# Lays out the sources to compile, unpacks the AARs and builds the resource table with aapt.
# Run by Maven (generate-sources) from the project's root; `build/prepare.sh res` redoes only
# the resource table and R classes (after a first build).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
TEST_ONLY=" monitor espresso-idling-resource "

# src/main/java less the excluded files (hard links; a listed file is never seen by javac)
if [ "${1:-}" != res ]; then
    rm -rf $T/main-src
    mkdir -p $T/main-src $T/classes $T/test-classes
    cp -al src/main/java/. $T/main-src/
    while read -r f; do
        [ -n "$f" ] && rm -f "$T/main-src/$f"
    done < build/excluded-sources.txt
    # the Kotlin files are compiled from src/main/java, against every Java source (pom.xml)
    find $T/main-src -name '*.kt' -delete
fi

# each AAR into target/aar/NAME, its classes into target/classes (test-only ones into test-classes)
res_dirs=()
packages=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ "${1:-}" != res ]; then
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir"
            unzip -q -o "$aar" -d "$dir"
        fi
        out=$T/classes
        case "$TEST_ONLY" in *" $name "*) out=$T/test-classes ;; esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out" -x 'META-INF/*'; fi
        done
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # androidx.core clashes with the support library's attrs and the code names none of its
    # resources; WorkManager and androidx.startup read theirs through their R classes
    case "$pkg" in androidx.core) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$pkg")
    fi
done

# R classes and the resource table
mkdir -p $T/generated-sources/r
ln -sfn ../../stubs/java $T/generated-sources/stubs   # lets ../shared/gaps see the stand-ins
extra=$(IFS=:; echo "com.zendevan:com.galdetix.gamezonesdk${packages[*]:+:${packages[*]}}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml --custom-package com.melrevik -S src/main/res "${res_dirs[@]}" \
    --extra-packages "$extra" \
    $( [ -d src/main/assets ] && echo -A src/main/assets ) \
    -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_

# Robolectric reads the binary resources through this file
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.melrevik
PROPS
