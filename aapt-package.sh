#!/usr/bin/env bash
# Unpack the AARs that maven-dependency-plugin copied to target/aar-files/{main,test}
# into target/aar/{main,test}/NAME/, then compile the app's res plus every unpacked AAR's res with Debian's aapt (v1):
#  - R.java for the app and every library package  -> target/generated-sources/r
#  - binary resources table + manifest (.ap_)       -> target/resources.ap_
# Usage: aapt-package.sh <basedir> <builddir>
set -euo pipefail
basedir=$1
build=$2
aardir=$build/aar/main
gen=$build/generated-sources/r
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. unpack (maven-dependency-plugin's unpack-dependencies has no 'aar' unarchiver)
for scope in main test; do
  rm -rf "$build/aar/$scope"; mkdir -p "$build/aar/$scope"
  for f in "$build/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d="$build/aar/$scope/$(basename "$f" .aar)"
    mkdir -p "$d"
    if command -v unzip >/dev/null; then unzip -q -o "$f" -d "$d"; else (cd "$d" && jar xf "$f"); fi
  done
done

# 2. aapt
res_args=(-S "$basedir/src/main/res")
pkgs=()
# material-dialogs first so that its values win over the support libraries', then the rest
for d in $(ls -d "$aardir"/core-* 2>/dev/null; ls -d "$aardir"/*/ | grep -v "/core-" ); do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'mobility.call.sreen.lock.callscreenlocker' | paste -sd: -)

rm -rf "$gen"; mkdir -p "$gen"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$basedir/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$fw" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$build/resources.ap_"
