#!/usr/bin/env bash
# Builds the app and runs its tests from a clean checkout, installing what the build needs.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
mvn -B --no-transfer-progress test "$@"
