#!/usr/bin/env bash
# Runs before javac (Maven's generate-sources phase): copies the listed sources, unpacks the
# AARs' classes onto the class path, and links the resources with Debian's aapt2 into R.java
# and the resource package that Robolectric reads. Usage: prepare.sh SRC_DIR TARGET_DIR [LIST]
set -euo pipefail
cd "$(dirname "$0")/.."
src_dir=$1
target=$(mkdir -p "$2" && cd "$2" && pwd)
list=${3:-tools/sources.txt}
aapt2=/usr/lib/android-sdk/build-tools/debian/aapt2
framework=/usr/share/android-framework-res/framework-res.apk
if [ ! -x "$aapt2" ] || [ ! -f "$framework" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi

# 1. the listed sources (tools/sources.txt or LIST: paths under src/main/java or stubs), unless the
#    profile compiles src/main/java and stubs themselves
if [ "$src_dir" != src/main/java ]; then
  dest=$(mkdir -p "$src_dir" && cd "$src_dir" && pwd)
  rm -rf "$dest" && mkdir -p "$dest"
  for root in src/main/java stubs; do
    sed -n "s|^$root/||p" "$list" | (cd "$root" 2>/dev/null && xargs -r cp --parents -t "$dest")
  done
fi

# 2. each AAR's classes (and bundled jars) onto the class path, its res/ kept for aapt2
mkdir -p "$target/classes" "$target/res"
packages=()
res_args=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      "$aapt2" compile --dir "$dir/res" -o "$target/res/$name.zip"
    fi
    touch "$dir/.done"
  fi
  if [ -f "$target/res/$name.zip" ]; then
    res_args+=(-R "$target/res/$name.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# 3. the app's resources over the libraries', into R.java for every package and target/app.apk
rm -rf "$target/generated-sources/r" "$target/res/app" && mkdir -p "$target/generated-sources/r" "$target/res/app"
if [ -d src/main/res ]; then
  "$aapt2" compile --dir src/main/res -o "$target/res/app.zip"
  res_args+=(-R "$target/res/app.zip")
fi
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
# com.mopub.mobileads: the ad SDK's R, which the code reads (its stand-in lives in stubs/)
extra=$(printf '%s\n' "${packages[@]}" com.mopub.mobileads | grep -vx org.fenmero.mauritania | sort -u | paste -sd:)
"$aapt2" link -o "$target/app.apk" -I "$framework" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${res_args[@]}" "${assets[@]}" --java "$target/generated-sources/r" \
  --custom-package org.fenmero.mauritania --extra-packages "$extra"

# 4. where Robolectric (binary resource mode) finds them
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/app.apk
android_merged_assets=$PWD/src/main/assets
android_custom_package=org.fenmero.mauritania
PROPS
