#!/bin/sh
# Usage: prepare-android.sh <target-dir> <framework-res.apk>
#  1. unpacks every AAR that maven-dependency-plugin copied to <target>/aars
#     (main) and <target>/test-aars (test); their classes.jar (+ libs/*.jar)
#     are unzipped into target/classes resp. target/test-classes;
#  2. runs aapt over app + AAR resources -> R.java (app + library packages)
#     in <target>/generated-sources/r and <target>/resources.ap_;
#  3. writes Robolectric's com/android/tools/test_config.properties.
set -eu
cd "$(dirname "$0")"
base=$(pwd)
target=$1
framework_res=$2
classes=$target/classes
test_classes=$target/test-classes
gen=$target/generated-sources/r
mkdir -p "$classes" "$test_classes"

# $1 = aar file, $2 = directory for its class files
unpack() {
  d=${1%.aar}
  rm -rf "$d" && mkdir -p "$d"
  unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  return 0
}

res_args="-S src/main/res"
pkgs=""
for aar in "$target"/aars/*.aar; do
  unpack "$aar" "$classes"
  d=${aar%.aar}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args="$res_args -S $d/res"
  fi
  # a library needs its own R class if its R.txt lists any symbol
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    case ":$pkgs:" in
      *":$pkg:"*) ;;  # (animated-)vector-drawable share a package
      *) pkgs="${pkgs:+$pkgs:}$pkg" ;;
    esac
  fi
done
for aar in "$target"/test-aars/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$test_classes"
done

rm -rf "$gen" && mkdir -p "$gen"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  $res_args \
  -A src/main/assets \
  -I "$framework_res" \
  --extra-packages "$pkgs" \
  -J "$gen" \
  -F "$target/resources.ap_"

cfg=$test_classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixlerel.dev915532.app1201415
PROPS
